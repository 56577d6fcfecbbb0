package com.drateno.sdk.kit;

/**
 * The player's privacy choices a game hands to Yodo1CoreHelper.setPrivacy.
 */
public class Yodo1Privacy {
}
