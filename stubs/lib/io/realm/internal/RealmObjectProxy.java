// Stands in for Realm's RealmObjectProxy, the interface of generated managed proxies (the in-memory Realm makes none).
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
