/*
 * Binding contract for overlay controls: attach to a player, take an orientation watcher, detach.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

public interface IController<T> {
    void associate(T player);
    void addOrientationWatcher(ScreenOrientationWatcher watcher);
    void detach();
}
