/*
 * Supplies the parts of the native-section pipeline: SectionParser for parsing,
 * NativeSectionProcessor for post-processing and SectionFilter for settings. Additional ads are
 * always reported as off.
 */
package com.my.target;

final class DefaultParserProvider implements EngineDelegate {

    private DefaultParserProvider() {
    }

    DefaultParserProvider(byte b) {
        this();
    }

    @Override
    public final SectionParserBase createParser() {
        return SectionParser.newParser();
    }

    @Override
    public final SectionPostProcessor createEngine() {
        return NativeSectionProcessor.create();
    }

    @Override
    public final SectionFilter createSettings() {
        return SectionFilter.create();
    }

    @Override
    public final boolean isAdditionalAdsEnabled() {
        return false;
    }
}
