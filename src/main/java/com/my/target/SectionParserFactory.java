/*
 * Factory that builds a ParserFactoryBase wired to a ParserProvider and the given ad params;
 * instances come only from newFactory.
 */
package com.my.target;

public final class SectionParserFactory extends ParserFactoryBase {

    public static ParserFactoryBase newFactory(AdParams adParams) {
        return new SectionParserFactory(adParams);
    }

    private SectionParserFactory(AdParams adParams) {
        super(new ParserProvider(), adParams);
    }
}
