package com.fenrofen.sdk;

/**
 * Forwards a failure to the holder's params callback.
 */
public final class PetFeedPlanFailureForwarder implements FailureCallback {

    public final PetFeedPlanCallback holder;

    public PetFeedPlanFailureForwarder(PetFeedPlanCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        // With no numeric code available, -1 is reported.
        holder.callback.onFailed(-1, errorMsg);
    }
}
