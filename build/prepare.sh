#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) with: runtime AARs, all AARs (class path
# strings), the app package and Debian's framework-res.apk. Unpacks each AAR, puts the classes of the
# runtime ones in target/classes and of the test-only ones in target/test-classes, mends the three
# XML forms aapt 1 refuses, and runs aapt once: R classes in target/generated-sources/r, the
# resource apk and the test_config.properties Robolectric reads.
set -euo pipefail
runtime=$1 all=$2 pkg=$3 framework=$4
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_dirs=() packages=()
IFS=: read -ra all_aars <<< "$all"
for aar in "${all_aars[@]}"; do
    name=$(basename "$aar" .aar)
    dir=$target/aars/$name
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' \
                -e 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' \
                -e 's#"@id/#"@+id/#g' {} +
        fi
    fi
    classes=$target/test-classes
    [[ ":$runtime:" == *":$aar:"* ]] && classes=$target/classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
    if [[ "$classes" == "$target/classes" && -d "$dir/res" ]]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
# The tree holds this R class itself.
rm -rf "$target/generated-sources/r/androidx/lifecycle/viewmodel/savedstate"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
