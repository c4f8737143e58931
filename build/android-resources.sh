#!/usr/bin/env bash
# Puts each AAR's classes.jar on the class path (unpacked into target/classes) and links the
# app's and the AARs' resources with aapt: the R classes of the app and of every library, and
# the resource file and test_config.properties that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=()
pkgs=()
# AARs compiled against the old support library: their android.support references are rewritten to AndroidX
support_aars=" library-3.4.0.aar floatingactionbutton-1.3.0.aar filepicker-4.2.1.aar "
for aar in "$target"/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    src=$aar
    if [[ "$support_aars" == *" $(basename "$aar") "* ]]; then
      src=$target/jetifier/$(basename "$aar")
      java -cp "$(ls "$target"/jetifier/*.jar | paste -sd:)" "$base/build/Jetify.java" "$aar" "$src"
    fi
    unzip -q -o "$src" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$target/classes"; fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.robomateplus.arullearning
PROPS
