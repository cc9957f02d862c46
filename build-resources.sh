#!/bin/sh
# Run by Maven in process-sources: unpacks each AAR's classes into target/classes and links the
# app's resources with every AAR's into target/app.ap_, writing the R classes for all of them.
set -e
cd "$(dirname "$0")"
rm -rf target/aar-unpacked target/generated-sources/r
mkdir -p target/aar-unpacked target/generated-sources/r target/classes
res=""
packages=""
for aar in target/aar/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        res="$res -S $dir/res"
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages${packages:+:}$package"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -J target/generated-sources/r -F target/app.ap_
