package com.syrenor.sdk.core.schema;

/**
 * Provides the create statements of a schema.
 */
public interface SchemaProvider {
    /**
     * this schema create statements Array.
     * 
     * @return the create statements
     */
    public String[] getCreateStatements();

}
