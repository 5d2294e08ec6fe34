package de.weldetia.zennolin_api.model.base;

/**
 * A model with a server id: boxed (null while unset) and as a primitive (-1 while unset).
 */
public interface IdModel {
    Long getId();

    long getIDPrimitive();
}
