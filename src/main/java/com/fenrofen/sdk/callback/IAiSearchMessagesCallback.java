/*
 * Receives an AI search result on success, plus separate integer search status updates.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.AiSearchResultBean;

public interface IAiSearchMessagesCallback extends ICallBack {
    void onSuccess(AiSearchResultBean aiSearchResultBean);

    void onSearchStatus(int status);
}
