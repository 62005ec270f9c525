#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go into
# target/classes, their resources are patched for aapt v1 and linked with the app's own by aapt,
# which writes the R classes and target/resources.ap_ for Robolectric's binary resource mode.
set -euo pipefail
base=${1:-.}
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
# The other versions' code imports R from these packages: aapt writes the same R class in each.
app_packages="cu.fenmemex.cubacel.tr.tm:cu.fenmemex.cubacel.tr.core:cu.fenmemex.tm.ecommerce:cu.fenmemex.cubacel.transfermovil:cu.fenmemex.cubacel.recharge:cu.fenmemex.cubacel.tr.main"

stamp="$target/aar-unpacked/.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$target/aars" -newer "$stamp" -name '*.aar' | head -1)" ]; then
  rm -rf "$target/aar-unpacked"
  mkdir -p "$target/aar-unpacked" "$target/classes"
  for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-unpacked/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true; fi
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id name=>, format= on android: attributes, nor forward @id/ references.
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/="@id\//="@+id\//g' {} +
    fi
  done
  touch "$stamp"
fi

res_args=()
packages="$app_packages"
for dir in "$target"/aar-unpacked/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done

mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(cd "$base" && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=cu.fenmemex.cubacel.activation
EOF
