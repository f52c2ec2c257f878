#!/usr/bin/env bash
# Unpacks the aar dependencies listed by dependency:build-classpath into target/classes and runs
# Debian's aapt over the app's and the libraries' resources: R sources for every package, and
# target/resources.ap_ (resources, binary manifest, assets) for Robolectric.
set -euo pipefail
target="$PWD/target"
rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
libres=()
packages=()
n=0
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    n=$((n + 1))
    dir="$target/aar/$n"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    [ -d "$dir/res" ] && libres+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=com.norvatia.nabazdrugdictpro\n' "$target/resources.ap_" \
    > "$target/test-classes/com/android/tools/test_config.properties"
