// Stand-in for the gdt ad network SDK's banner size.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
