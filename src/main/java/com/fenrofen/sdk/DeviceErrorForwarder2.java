package com.fenrofen.sdk;

/**
 * Forwards a failure to the holder's params callback.
 */
public final class DeviceErrorForwarder2 implements FailureCallback {

    public final PetFeedPlanCallback holder;

    public DeviceErrorForwarder2(PetFeedPlanCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        // With no numeric code available, -1 is reported.
        holder.callback.onFailed(-1, errorMsg);
    }
}
