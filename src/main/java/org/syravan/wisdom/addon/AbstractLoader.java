/*
 * Keeps addons of one type in a concurrent map from name to holder, so lookups and registrations
 * may run from several threads. The name comes from the @Addon value on the addon's class, else
 * from its canonical name, else from its binary name. setAddon replaces whatever is stored under
 * that name, while setAddonIfAbsent leaves it in place. Both return the addon that was there
 * before, or null. Subclasses add the addon type and the loading step.
 */
package org.syravan.wisdom.addon;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.syravan.wisdom.common.Checker;

public abstract class AbstractLoader<T> implements AddonLoader<T> {

    private final ConcurrentMap<String, AddonHolder> addons = new ConcurrentHashMap<>();

    @Override
    public T findAddon(String addonName){
        AddonHolder holder = addons.get(addonName);
        return holder == null ? null : holder.addon;
    }

    @Override
    public T setAddon(T addon){
        Checker.arg().checkNotNull(addon);
        AddonHolder newHolder = resolveAddonName(addon);
        AddonHolder oldHolder = addons.put(newHolder.name, newHolder);
        return oldHolder == null ? null : oldHolder.addon;
    }

    @Override
    public T setAddonIfAbsent(T addon){
        Checker.arg().checkNotNull(addon);
        AddonHolder newHolder = resolveAddonName(addon);
        AddonHolder oldHolder = addons.putIfAbsent(newHolder.name, newHolder);
        return oldHolder == null ? null : oldHolder.addon;
    }

    protected AddonHolder resolveAddonName(T addon){
        Class<?> addonType = addon.getClass();
        if (addonType.isAnnotationPresent(Addon.class)){
            Addon addonAnnotation = addonType.getAnnotation(Addon.class);
            return new AddonHolder(addonAnnotation.value(), addon);
        }
        // Anonymous and lambda classes have no canonical name and fall back to the binary name.
        String canonicalName = addonType.getCanonicalName();
        return new AddonHolder(canonicalName == null ? addonType.getName() : canonicalName, addon);
    }

    class AddonHolder{
        final T addon;
        final String name;

        public AddonHolder(String name, T addon){
            this.addon = addon;
            this.name = name;
        }
    }
}
