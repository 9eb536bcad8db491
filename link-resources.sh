#!/usr/bin/env bash
# Build step, run by Maven: unpacks the AARs that Maven copied to target/aar, puts their classes
# on the class path (target/classes; the test-only ones in target/test-classes), links the app's
# and the libraries' resources with Debian's aapt into R sources and the resource apk, and writes
# the test config through which Robolectric finds them.
set -e
cd "$(dirname "$0")"
t=$PWD/target
res=() pkgs=()
mkdir -p "$t/aar/unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
for aar in "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar) out=$t/classes
  d=$t/aar/unpacked/$name
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  if [ -e "$t/aar/main/$name.aar" ]; then
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  else
    out=$t/test-classes
  fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" com.velmevex.chargingpower \
  > "$t/test-classes/com/android/tools/test_config.properties"
