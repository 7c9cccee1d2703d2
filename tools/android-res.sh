#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied (their jars into target/classes, or
# target/test-classes for test-only ones) and builds R and the resource APK with Debian's aapt.
# Usage: android-res.sh <target dir>
set -e
T=$1
BASE=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$T/aar-x"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android"
res=()
pkgs=()
for kind in main test; do
    out=$T/classes
    [ $kind = test ] && out=$T/test-classes
    for aar in "$T/aar/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        d=$T/aar-x/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
        [ $kind = main ] && [ -d "$d/res" ] || continue
        # Debian's aapt (v1) can't parse these two library forms as shipped.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr name="android:lStar"[[:space:]]*/>|<attr name="android_lStar" format="float"/>|g' {} +
        res+=(-S "$d/res")
        if [ -s "$d/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
assets=()
[ -d "$BASE/src/test/assets" ] && assets=(-A "$BASE/src/test/assets")
aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$BASE/src/main/res" "${res[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$T/generated-sources/r" -F "$T/android/resources.ap_"
