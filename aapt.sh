#!/usr/bin/env bash
# Run by pom.xml with the resolved dependencies: unpacks each AAR, puts its classes into target/classes and
# compiles the app's and the AARs' resources with Debian's aapt into R and target/resources.ap_.
set -euo pipefail
t=target
rm -rf $t/aar $t/assets $t/generated-sources/r
mkdir -p $t/aar $t/assets $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in "$@"; do
    case "$aar" in *.aar) ;; *) continue ;; esac
    a=$(dirname "$(dirname "$aar")")
    d=$t/aar/$(basename "$(dirname "$a")")-$(basename "$a")
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
    done
    if [ -d "$d/assets" ]; then cp -r "$d"/assets/. $t/assets/; fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/resources.ap_ -A $t/assets "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
find $t/generated-sources/r -name Manifest.java -delete
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
