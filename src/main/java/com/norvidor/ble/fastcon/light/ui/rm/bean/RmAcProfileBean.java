/*
 * A plain field holder with optional temperature bounds, four integer lists and a name; it has no
 * behaviour and is not Parcelable.
 */
package com.norvidor.ble.fastcon.light.ui.rm.bean;

import java.util.List;

public class RmAcProfileBean {

    public Integer temp_min;
    public Integer temp_max;
    public List<Integer> direct;
    public List<Integer> mode;
    public List<Integer> speed;
    public List<Integer> status;
    public String name;

}
