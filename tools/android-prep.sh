#!/usr/bin/env bash
# Unpacks each AAR's classes onto the class paths and runs Debian's aapt: R classes for the app's
# two packages and every library package, and the resources .ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
APP_PKG=com.brireren.lotuspond
EXTRA_PKGS=com.brireren.dubu
FW=/usr/share/android-framework-res/framework-res.apk
T=target
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-prep: no $tool; run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "android-prep: no $FW; run: apt-get install -y android-framework-res" >&2; exit 1; }
res_args=(-S src/main/res)
pkgs=$EXTRA_PKGS
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-aar-classes
  mkdir -p "$dest"
  for aar in $T/aar-files/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qqo "$j" -d "$dest"; fi
    done
    [ $scope = main ] || continue
    # the old support library is only there for Glide 3's class references: its resources stay out
    case $(basename "$aar") in com.android.support.*|android.arch.*) continue ;; esac
    if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs="$pkgs:$p"
    fi
  done
done
# jiecao's player was built on the old support library: point its class references at AndroidX,
# as the Android build's Jetifier does
java -cp "$T/jetify/*" tools/Jetify.java $T/classes/fm/jiecao
gen=$T/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen" $T/android
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" "${res_args[@]}" "${assets[@]}" \
  -J "$gen" --custom-package $APP_PKG --extra-packages "$pkgs" \
  -F $T/android/resources.ap_
cfg=$T/test-classes/com/android/tools
mkdir -p $cfg
cat > $cfg/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prep: R classes for $APP_PKG:$pkgs; $(( ${#res_args[@]} / 2 )) res dirs"
