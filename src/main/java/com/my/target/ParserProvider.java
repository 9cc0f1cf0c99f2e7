/*
 * Supplies the engine pieces: a fresh JSON banner parser, a cache and image post-processor and an
 * exclude-params filter on each call, and it reports the engine as disabled.
 */
package com.my.target;

final class ParserProvider implements ParserFactoryBase.EngineDelegate {

    ParserProvider() {
    }

    @Override
    public final SectionParserBase getParser() {
        return JsonBannerParser.newParser();
    }


    @Override
    public final SectionPostProcessor getPostProcessor() {
        return CacheImagePreparer.create();
    }

    @Override
    public final SectionFilter getFilter() {
        return ExcludeParamsProvider.create();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
