// Stand-in for Facebook Audience Network's Ad (obfuscated API): a() is the placement id.
package com.facebook.ads;

public interface Ad {
    String a();
}
