#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies that Maven copied into target/android-libs, puts their classes on
# the compile and test class paths, then makes R.java (the app's and each library's) and the resources apk
# in one aapt call, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
libs=$target/android-libs
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_dirs=(-S "$base/src/main/res")
packages=()
for f in "$libs"/*.aar "$libs"/*.apklib; do
    [ -e "$f" ] || continue
    name=$(basename "$f"); name=${name%.*}
    case "$f" in *.apklib) dir=$libs/pulltorefresh ;; *) dir=$libs/$name ;; esac
    if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$f" -d "$dir"
    fi
    # androidx.test parts come in with Robolectric and belong on the test class path only
    case "$name" in androidx.*) out=$target/test-classes ;; *) out=$target/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && { unzip -q -o "$jar" -d "$out" || [ $? -eq 1 ]; }
    done
    case "$name" in androidx.*) continue ;; esac
    # every library gets its R class, as its classes may use one whether or not it ships resources
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$base/src/main/AndroidManifest.xml" "${res_dirs[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.gallenia.dhroster
PROPS
