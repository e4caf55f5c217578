#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that target/aar holds, puts their classes on the
# class path, links the app's and the AARs' resources with Debian's aapt into R.java and
# target/app.ap_, copies the assets with the fonts, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$T/aar-x/$name"
  unzip -qo "$aar" -d "$dir"
  out="$T/classes"; case "$name" in monitor-*|espresso-*) out="$T/test-classes";; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$T/classes" ] || continue
  # classes only: the old support library's resources clash with androidx.core's
  case "$name" in support-compat-*) continue;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
# the fonts the code asks for: copies of DejaVu under the names it gives
for f in Questrial-Regular.ttf questrial_regular.ttf Play-Regular.ttf HindSiliguri-Medium.ttf regular.ttf \
         raavi.ttf Signika-Regular.ttf MyriadPro-Regular.otf mangalb.ttf impact.ttf light.ttf semibold.ttf \
         OpenSans-Light_0.ttf OpenSans-Regular_0.ttf OpenSans-Semibold_0.ttf; do
  cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$T/assets/$f"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/app.ap_" -A "$T/assets" \
  --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_merged_assets=$T/assets
android_custom_package=com.soltarex.android.VP.VPIEMSchoolApp
PROPS
