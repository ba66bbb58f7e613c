/*
 * Queries for a camera's talk type, PTZ type and video stream ids.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

import java.util.List;

public interface ICameraAbility {


    int getTalkType();

    int getPtzType();

    List<Integer> getLevelTypeList();
}
