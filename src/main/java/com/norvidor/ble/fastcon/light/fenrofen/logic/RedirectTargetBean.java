package com.norvidor.ble.fastcon.light.fenrofen.logic;

/**
 * The decoded camera-cloud redirect JSON, {"result":{"apiServer":...,...}}; only the API server is
 * read here (the whole JSON goes to FenrofenUser.loginWithExternalData).
 */
public class RedirectTargetBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private String apiServer;

        public String getApiServer() {
            return apiServer;
        }

        public void setApiServer(String apiServer) {
            this.apiServer = apiServer;
        }
    }
}
