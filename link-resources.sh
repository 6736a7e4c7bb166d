#!/bin/bash
# Run by Maven (pom.xml, generate-sources) after the AARs are copied to target/aars: puts their
# classes on the class path, and links the app's resources and theirs with Debian's aapt into R
# classes and a resource apk that Robolectric loads.
set -e
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/test-classes/com/android/tools $out/generated-sources/r
resources=()
packages=()
for aar in $out/aars/compile/*.aar $out/aars/runtime/*.aar $out/aars/test/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aars/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q "$aar" -d "$dir"
    classes=$out/classes
    case "$aar" in $out/aars/test/*) classes=$out/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $classes
    [ "$classes" = $out/classes ] || continue
    [ -d "$dir/res" ] && resources+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $out/generated-sources/r -F $out/resources.apk
echo "android_resource_apk=$PWD/$out/resources.apk" > $out/test-classes/com/android/tools/test_config.properties
