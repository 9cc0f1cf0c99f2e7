/*
 * An EngineListener under a parser name that adds no methods.
 */
package com.my.target;

public interface ParserListener extends EngineListener {}
