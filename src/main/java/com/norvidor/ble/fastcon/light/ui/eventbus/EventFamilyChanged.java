package com.norvidor.ble.fastcon.light.ui.eventbus;

import com.norvidor.ble.fastcon.light.bean.FamilyBean;

/**
 * The current family changed (familyBean null) or the given family was edited.
 * needRestart asks the main screen to rebuild its pages.
 */
public class EventFamilyChanged {
    public FamilyBean familyBean;
    public boolean needRestart;

    public EventFamilyChanged(FamilyBean familyBean) {
        this.familyBean = familyBean;
    }

    public EventFamilyChanged(FamilyBean familyBean, boolean needRestart) {
        this.familyBean = familyBean;
        this.needRestart = needRestart;
    }
}
