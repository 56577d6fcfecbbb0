package com.drateno.share.entry;

/**
 * What a game shares: the platforms (an or of Yodo1SNSType values), the text and URL, the image,
 * and whether the image becomes a poster with the logo and icon assets, a QR code of the URL and
 * the text.
 */
public class ChannelShareInfo {
    private int shareplatform;
    private boolean isShareMoments;
    private boolean needCompositeImg;
    private String imgPath;
    private String qrShareLogo;
    private String iconName;
    private String shareUrl;
    private String qrText;

    public int getshareplatform() {
        return shareplatform;
    }

    public void setshareplatform(int shareplatform) {
        this.shareplatform = shareplatform;
    }

    public boolean isShareMoments() {
        return isShareMoments;
    }

    public void setIsShareMoments(boolean isShareMoments) {
        this.isShareMoments = isShareMoments;
    }

    public boolean isNeedCompositeImg() {
        return needCompositeImg;
    }

    public void setNeedCompositeImg(boolean needCompositeImg) {
        this.needCompositeImg = needCompositeImg;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /** The logo's asset name. */
    public String getQrShareLogo() {
        return qrShareLogo;
    }

    public void setQrShareLogo(String qrShareLogo) {
        this.qrShareLogo = qrShareLogo;
    }

    /** The icon's asset name. */
    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /** The text: shared with the URL and printed on the poster. */
    public String getQrText() {
        return qrText;
    }

    public void setQrText(String qrText) {
        this.qrText = qrText;
    }
}
