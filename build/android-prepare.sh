#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources: unpacks the AAR dependencies
# (their classes go into target/classes, or target/test-classes for the tests' own), links src/main/res with the AARs' resources
# through Debian's aapt (R classes into target/android/r, the resource APK for Robolectric)
# and writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
out=$target/android
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/unpacked" "$out/r" "$out/test-config/com/android/tools" "$target/classes"

res=()
packages=(core.reader.fttecnologias.com.ftreadermanager)
for aar in "$out"/aar/*.aar; do
    dir=$out/unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # this aapt rejects <id name="x"/>; it takes <item type="id" name="x"/>
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# AARs that only the tests use (Robolectric's androidx.test): their classes go into target/test-classes
for aar in "$out"/test-aar/*.aar; do
    if [ ! -f "$out/aar/$(basename "$aar")" ] && [ ! -d "$out/unpacked-test/$(basename "$aar" .aar)" ]; then
        dir=$out/unpacked-test/$(basename "$aar" .aar)
        mkdir -p "$dir" "$target/test-classes"
        unzip -q -o "$aar" classes.jar -d "$dir"
        unzip -q -o "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -I "$framework" -J "$out/r" -F "$out/resources.apk" --extra-packages "$extra"

cat > "$out/test-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.ht507.rodelagventas
EOF
