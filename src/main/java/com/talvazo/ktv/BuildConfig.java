package com.talvazo.ktv;

public final class BuildConfig {
}
