// Stand-in for the gdt ad network SDK's native ad size: -1 full width, -2 height of the content.
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
