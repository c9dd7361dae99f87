#!/usr/bin/env bash
# Android 构建步骤：解压 AAR 到类路径，用 Debian 的 aapt 生成 R 与资源包，写 Robolectric 的配置。
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() { # $1: AAR 目录，$2: 类输出目录
    for aar in "$1"/*/*.aar; do
        [ -f "$aar" ] || continue
        d=$(dirname "$aar")
        [ -f "$d/.done" ] && continue
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        touch "$d/.done"
    done
}
unpack $T/aar $T/classes
for d in $T/aar-test/*/; do [ -d "$d" ] || continue; [ -d "$T/aar/$(basename "$d")" ] && rm -rf "$d"; done
unpack $T/aar-test $T/test-classes
res=(); pkgs=()
for d in $T/aar/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    ${extra:+--extra-packages "$extra"} -J $T/generated-sources/r -F $T/resources.ap_
top=$(pwd)
case $T in /*) apk=$T/resources.ap_ ;; *) apk=$top/$T/resources.ap_ ;; esac
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_merged_assets=$top/src/main/assets
android_custom_package=com.talvazo.ktv
P
