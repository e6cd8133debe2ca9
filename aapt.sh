#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# rewrites the aapt2-only forms in their resources, puts their classes on the class path, makes R and
# the resource apk with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
FRAMEWORK_RES=$1
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

for kind in main test; do
  for aar in "$T"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    [ -d "$dir" ] && continue
    unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    out=$T/classes; [ $kind = test ] && out=$T/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
  done
done

RES_ARGS=()
PACKAGES=()
for dir in "$T"/aar/main/*/; do
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  PACKAGES+=("$(grep -o ' package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | grep -v '^$' | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${RES_ARGS[@]}" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.app.rehlat
PROPS
