#!/usr/bin/env bash
# Called by Maven (generate-sources): puts the classes of the AARs on the class path, compiles
# the app's and the libraries' resources with Debian's aapt into target/resources.ap_, and writes
# the file that tells Robolectric where they are.
# Usage: bash build-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$(realpath "$1")
framework=$2
base=$(pwd)

res_args=()
packages=(com.vorlonsoft.android.rate)
for scope in main test; do
    classes="$target/classes"
    [ "$scope" = test ] && classes="$target/test-classes"
    mkdir -p "$classes"
    for aar in "$target/aars/$scope"/*.aar; do
        dir="${aar%.aar}"
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes" 2>/dev/null
        done
        # material's res uses <macro>, which aapt 1 rejects; its classes need none of it.
        case "$(basename "$aar")" in material-*) continue ;; esac
        [ "$scope" = main ] || continue
        if [ -d "$dir/res" ]; then
            # aapt 1 does not know AAPT2's <id name="..."/>.
            find "$dir/res" -name '*.xml' -path '*/values*' \
                -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/aapt" \
    -F "$target/resources.ap_"
# The app's own R.java, under src/, is the one compiled; public.xml pins its ids.
rm -f "$target/generated-sources/aapt/com/selmelia/book/R.java"

config="$target/generated-test-resources/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.selmelia.book
EOF
