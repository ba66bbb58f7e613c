package com.fenrofen.sdk;

public class ApiSyncTask {
}
