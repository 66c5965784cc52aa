// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.widget.adapter.ProviderManager), not served by Maven Central.
// The item providers of a list in order; the first whose test accepts an item draws it.
package io.rong.imkit.widget.adapter;

import java.util.ArrayList;
import java.util.List;

public class ProviderManager<T> {
    private final List<T> providers = new ArrayList<T>();

    public ProviderManager(List<T> providers) {
        this.providers.addAll(providers);
    }

    /**
     * Puts the provider in the place of the one of the given class (at the end when none is there).
     */
    public void replaceProvider(Class<?> oldProviderClass, T provider) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass().equals(oldProviderClass)) {
                providers.set(i, provider);
                return;
            }
        }
        providers.add(provider);
    }

    public List<T> getProviders() {
        return providers;
    }
}
