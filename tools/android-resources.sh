#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aar, puts their classes on the class path and runs aapt once over
# the app's resources and every AAR's resources (R.java for all packages, one .ap_ for Robolectric).
set -euo pipefail
base=$1; build=$2
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$build/classes" "$build/exploded-aar" "$build/generated-sources/r" "$build/test-classes/com/android/tools"
res_args=(); pkgs=()
for aar in "$build"/aar/*.aar; do
    name=$(basename "$aar" .aar); dir="$build/exploded-aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$build/classes"
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
# Test-only AARs (Robolectric's androidx.test): classes for the tests, no resources.
for aar in "$build"/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    dir="$build/exploded-aar-test/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$build/test-classes"
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$fw" -J "$build/generated-sources/r" --extra-packages "$extra" -F "$build/resources.ap_"
# src/main/java holds com.obveren.raisedust.Manifest already.
rm -f "$build/generated-sources/r/com/obveren/raisedust/Manifest.java"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=com.obveren.raisedust
PROPS
