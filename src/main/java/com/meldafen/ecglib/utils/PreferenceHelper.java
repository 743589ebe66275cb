package com.meldafen.ecglib.utils;

/**
 * ecglib使用的偏好读写，即core的PreferenceHelper
 */
public class PreferenceHelper extends com.meldafen.core.utils.PreferenceHelper {
}
