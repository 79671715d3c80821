#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, compiles src/main/res with their resources
# through Debian's aapt into a resource apk and the library R classes, puts the AARs' classes on
# the class paths and writes the test config that Robolectric reads.
# Usage: build/resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar/unpacked
rm -rf "$unpacked" "$target/generated-sources/aapt"
mkdir -p "$unpacked" "$target/generated-sources/aapt" "$target/generated-res/values" \
    "$target/classes" "$target/test-classes/com/android/tools"

res_dirs=()
packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$unpacked/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$dir" 'classes.jar' 'AndroidManifest.xml' 'res/*' 'R.txt' 2>/dev/null || true
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
        [ "$scope" = main ] || continue
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects <id name=...> and a format on attributes of the android namespace.
            for values in "$dir"/res/values*/*.xml; do
                [ -e "$values" ] || continue
                sed -i -E -e 's/<id name=/<item type="id" name=/g' \
                    -e 's/(<attr[^>]*name="android:[^"]*")[^>]*format="[^"]*"/\1/g' \
                    -e 's/(<attr[^>]*)format="[^"]*"([^>]*name="android:)/\1\2/g' "$values"
            done
            res_dirs+=(-S "$dir/res")
        fi
    done
done

# Library layouts use @id/x before any @+id/x declares it: declare every id the AARs name.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    cat "$unpacked"/*/R.txt 2>/dev/null | awk '$1 == "int" && $2 == "id" { print "    <item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
    echo '</resources>'
} > "$target/generated-res/values/ids.xml"

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^androidx.appcompat$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" -S "$target/generated-res" "${res_dirs[@]}" \
    -F "$target/resources.ap_" -J "$target/generated-sources/aapt" \
    --custom-package androidx.appcompat --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixnelix.ixnelix
EOF
