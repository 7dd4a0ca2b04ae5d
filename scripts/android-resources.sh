#!/bin/bash
# Unpacks the support-library AARs (classes onto the class path, res for aapt), then has
# Debian's aapt generate R for the app and the libraries and link the resource APK that
# Robolectric reads. Usage: android-resources.sh <build dir> <resource apk>
set -e
build="$1"; apk="$2"
gen="$build/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$build/classes" "$build/exploded-aar"
res_args=(); packages=()
for aar in "$build"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="$build/exploded-aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$build/classes" -x 'META-INF/*'
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$build"/test-aar/*.aar; do
  [ -e "$aar" ] && [ ! -d "$build/test-aar/classes" ] || continue
  mkdir -p "$build/test-aar/classes"
  unzip -q -o "$aar" classes.jar -d "$build/test-aar/tmp" && unzip -q -o "$build/test-aar/tmp/classes.jar" -d "$build/test-aar/classes" -x 'META-INF/*'
done
extra=$(IFS=:; echo "com.cmcm.newssdk:${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" --extra-packages "$extra" -I "$framework" -F "$apk"
