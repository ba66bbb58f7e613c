package com.fenrofen.sdk;

public final class ServiceErrorForwarder implements FailureCallback {

    // Holder instance used to store a reference to the SetPtzMultipleCallback object.
    public final SetPtzMultipleCallback holder;

    // Constructor to initialize the ServiceErrorForwarder with a SetPtzMultipleCallback instance.
    // The passed callback will be stored in the holder field.
    public ServiceErrorForwarder(SetPtzMultipleCallback callback) {
        this.holder = callback;
    }

    // Overriding the onFailure method from the FailureCallback interface.
    // This method gets triggered when a failure occurs.
    // It forwards the failure to the callback in the holder by invoking its onFailed method.
    @Override
    public final void onFailure(String errorMessage) {
        // Failures carry no code, so -1 is passed with the message unchanged.
        this.holder.cb.onFailed(-1, errorMessage);
    }
}
