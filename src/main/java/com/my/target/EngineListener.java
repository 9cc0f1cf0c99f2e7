/*
 * Interface that re-exposes ParserFactoryBase.EngineListener at package level and adds no methods.
 */
package com.my.target;

public interface EngineListener extends ParserFactoryBase.EngineListener {
}
