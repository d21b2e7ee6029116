INSERT OR REPLACE INTO siteinfo (siteappid, siteurl, ucenterurl, uid) VALUES ('1', 'http://bbs.example.com/api/mobile/index.php', 'http://bbs.example.com/uc_server', '1');
