#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes on the class path,
# makes R for the app and every library package with Debian's aapt, and writes the resource
# package and the config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# Each AAR opens into target/aars, one folder per artifact (its repository path, so group ids stay apart).
while IFS= read -r aar; do
    dir=$target/aars/${aar#"$target/aar-files/"}
    dir=${dir%.aar}
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
done < <(find "$target/aar-files" -name '*.aar')

res_args=()
packages=()
while IFS= read -r manifest; do
    dir=$(dirname "$manifest")
    case "$dir" in
        */androidx/test/*) out=$target/test-classes ;;
        *) out=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$out" = "$target/test-classes" ] && continue
    pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done < <(find "$target/aars" -name AndroidManifest.xml | sort)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/app.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=org.lorlavik.app
PROPS
