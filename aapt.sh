#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs copied to target/aars onto the class path
# (target/classes), makes R with Debian's aapt and the resource package that Robolectric loads.
set -e
t=$PWD/target
mkdir -p "$t/classes/com/android/tools" "$t/r" "$t/aar"
res=() pkgs=
for a in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$t/classes"; done
  if [ -d "$d/res" ]; then
    # aapt 1 does not know the <id name=".."/> shorthand
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g'
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs#:}" -J "$t/r" -F "$t/resources.ap_"
printf '%s\n' "android_resource_apk=$t/resources.ap_" "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  "android_custom_package=com.talbetia.heartbeat.komalikramahmad" > "$t/classes/com/android/tools/test_config.properties"
