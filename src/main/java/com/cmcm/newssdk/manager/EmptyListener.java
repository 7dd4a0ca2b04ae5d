package com.cmcm.newssdk.manager;

public interface EmptyListener {
    void onEmpty();
}
