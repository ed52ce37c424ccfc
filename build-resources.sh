#!/bin/sh
# Unpacks the AARs given (a ':' list) into target/classes; one aapt call over their res and the
# app's writes R.java and the resource apk, so that their ids match.
set -e
rm -rf target/aar
mkdir -p target/aar target/classes target/generated-sources/r
res="" packages=""
for aar in $(echo "$1" | tr ':' ' '); do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  --extra-packages "${packages#:}" -J target/generated-sources/r -F target/resources.apk
