/*
 * Contract for registering addons of one type and looking them up by name.
 */
package org.syravan.wisdom.addon;

public interface AddonLoader<T> {

    Class<T> getAddonType();

    T findAddon(String addonName);

    T setAddon(T addon);

    T setAddonIfAbsent(T addon);

    AddonLoader<T> load();
}
