/*
 * Creates, only through newFactory, a ParserFactoryBase wired to a DefaultParserProvider and the
 * given ad parameters.
 */
package com.my.target;

public final class ParserFactory extends ParserFactoryBase {

    public static ParserFactoryBase newFactory(AdParams adParams) {
        return new ParserFactory(adParams);
    }

    private ParserFactory(AdParams adParams) {
        super(new DefaultParserProvider((byte) 0), adParams);
    }
}
