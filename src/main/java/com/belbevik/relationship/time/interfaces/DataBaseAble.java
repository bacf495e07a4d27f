package com.belbevik.relationship.time.interfaces;

/**
 * Declara el metodo para establecer la conexion con la base de datos y asociar los objetos necesarios para operar con
 * ella
 */
public interface DataBaseAble {

    /**
     * Implementations open the data sources they keep as fields; lookups on those sources need
     * this to have run first.
     */
    void setUpDataBase();
}
