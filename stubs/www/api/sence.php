{
  "about": "Sample feed served by stubs/server in place of https://content-host.example/api/sence.php",
  "banner": [
    {"url": "img/banner1.png", "name": "Banner one", "image": "com.example.bannerone"},
    {"url": "img/banner2.png", "name": "Banner two", "image": "com.example.bannertwo"}
  ],
  "galary": [{"url": "img/photo1.png", "name": "Gallery", "image": "com.example.gallery"}],
  "top": [
    {"url": "img/top1.png", "name": "Morning messages", "image": "com.example.morning"},
    {"url": "img/top2.png", "name": "Love messages", "image": "com.example.love"}
  ],
  "more": [{"url": "img/gif1.png", "name": "More apps", "image": "com.example.moreapps"}],
  "gif": [
    {"url": "img/gif1.png", "name": "Funny GIFs", "image": "com.example.funnygifs"},
    {"url": "img/gif2.png", "name": "Dance GIFs", "image": "com.example.dancegifs"}
  ],
  "photo": [
    {"url": "img/photo1.png", "name": "Nature photos", "image": "com.example.nature"},
    {"url": "img/photo2.png", "name": "City photos", "image": "com.example.city"}
  ]
}
