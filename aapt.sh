#!/usr/bin/env bash
# Run by Maven at generate-sources, after the AARs are copied to target/aar/<scope>/.
# Unpacks each AAR, puts its classes where javac and the tests find them (Maven puts no AAR on a
# class path), and runs one aapt that links the app's and the libraries' resources into
# target/resources.ap_ and makes R for the app, com.belbevik.myprojectslist and each library.
set -euo pipefail
cd "$(dirname "$0")"
out=target
resources=(-S src/main/res)
packages=com.belbevik.myprojectslist
for aar in "$out"/aar/*/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    case "$aar" in
        */test/*) classes="$out/test-classes" ;;
        *) classes="$out/classes"
           [ -d "$dir/res" ] && resources+=(-S "$dir/res")
           packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)" ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml "${resources[@]}" \
    --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -F "$out/resources.ap_"
